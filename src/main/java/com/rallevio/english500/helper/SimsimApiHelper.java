/*
 * Sends a line of text to a remote chat HTTP endpoint and turns the JSON reply into a SimsimVo.
 * getResponse builds the request URL from key2 and the URL-encoded text, then reads the whole
 * body. It parses the id, response, result and msg fields and returns an object only when result
 * equals "100". Any error, a missing field or another result code yields null, so callers must
 * check for it.
 */
package com.rallevio.english500.helper;

import android.util.Log;

import com.rallevio.english500.vo.SimsimVo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

public class SimsimApiHelper {

    public static String key1 = "aHR0cDovL3NhbmRib3guYXBpLnNpbXNpbWkuY29tL3JlcXVlc3QucD9rZXk9YTkzYjliZGUtNWMxMi00ZmM4LWI3NzUtZTVjZDRiY2ZhZmQ3JmxjPWVuJmZ0PTAuNSZ0ZXh0PQ==";
    /**
     * getResponse uses this as the fixed prefix of the request URL and appends the encoded text
     * directly after it.
     */
    public static String key2 = "aHR0cDovL2FwaS5zaW1zaW1pLmNvbS9yZXF1ZXN0LnA/a2V5PWE5M2I5YmRlLTVjMTItNGZjOC1iNzc1LWU1Y2Q0YmNmYWZkNyZsYz1lbiZmdD0wLjkmdGV4dD0=";

    public static SimsimVo getResponse(String text) {
        StringBuilder result = new StringBuilder();
        HttpURLConnection conn = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        SimsimVo vo = null;

        try {
            // URLEncoder turns spaces into '+' and escapes other reserved characters as UTF-8 %XX
            // sequences, so free text can be appended safely as a query value.
            URL url = new URL(key2 + URLEncoder.encode(text, "UTF-8"));
            conn = (HttpURLConnection) url.openConnection();
            // The connect and read limits of 3000 ms apply separately, and the read limit applies
            // to each blocking read, so a slow reply can take longer than 6 seconds in total.
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(3000);
            isr = new InputStreamReader(conn.getInputStream());
            br = new BufferedReader(isr);
            String line;
            // readLine drops line terminators, so a multi-line body is joined into one string
            // without newlines; this still parses as JSON.
            while ((line = br.readLine()) != null) {
                result.append(line);
            }

            JSONObject jsonObject = new JSONObject(result.toString());
            // getString throws if a key is absent, so all four fields must be present even when
            // the result code is not "100".
            String id = jsonObject.getString("id");
            String response = jsonObject.getString("response");
            String resultCode = jsonObject.getString("result");
            String msg = jsonObject.getString("msg");
            // only a result code of "100" counts as a valid answer
            if ("100".equals(resultCode)) {
                vo = new SimsimVo(id, response, resultCode, msg);
            }
        } catch (Exception e) {
            // Every failure is logged and swallowed, including network errors, timeouts and JSON
            // errors; vo then stays null.
            Log.d("Exception", e.toString());
        } finally {
            // Each close step has its own try block, so a failure in one still lets the others
            // run.
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception e) {
                }
            }
            if (isr != null) {
                try {
                    isr.close();
                } catch (Exception e) {
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (Exception e) {
                }
            }
        }
        // The result is either a complete SimsimVo with result code "100" or null.
        return vo;
    }
}

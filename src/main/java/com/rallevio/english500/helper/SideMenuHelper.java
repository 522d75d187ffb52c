/*
 * Builds the menu models for the app from per-category counts returned by
 * DatabaseHelper.selectDataCount(). getSideMenuList arranges the entries as a grid of rows with
 * three slots each. The first row holds ALL, BOOKMARK and TTS, the second is a separator, and A to
 * Z follow in groups of three. getMenuList returns a flat list: ALL, BOOKMARK and CHATBOT, then
 * one entry per letter. Both methods query the database on every call and share the TYPE_ strings,
 * which serve as count-map keys and as the type stored on each entry.
 */
package com.rallevio.english500.helper;

import android.content.Context;

import com.rallevio.english500.R;
import com.rallevio.english500.vo.MenuVo;
import com.rallevio.english500.vo.SideMenuVo;

import java.util.ArrayList;
import java.util.HashMap;

public class SideMenuHelper {

    /**
     * Type tags written into the menu value objects. Of these five, only TYPE_ALL and
     * TYPE_BOOKMARK are also looked up in the count map; EMPTY, TTS and CHATBOT entries never read
     * a count from it.
     */
    public static String TYPE_EMPTY = "EMPTY";
    public static String TYPE_TTS = "TTS";
    public static String TYPE_CHATBOT = "CHATBOT";
    public static String TYPE_BOOKMARK = "BOOKMARK";
    public static String TYPE_ALL = "ALL";

    /**
     * Marks a divider row in the side menu; getSideMenuList writes it into all three slots of one
     * row and sets no count or icon there.
     */
    public static String TYPE_SEPARATE = "SEPARATE";

    /**
     * Letter categories A to Z. Each string is used as a key into the count map, as the type of
     * its menu entry and, in getMenuList, also as the visible name.
     */
    public static String TYPE_A = "A";
    public static String TYPE_B = "B";
    public static String TYPE_C = "C";
    public static String TYPE_D = "D";
    public static String TYPE_E = "E";
    public static String TYPE_F = "F";
    public static String TYPE_G = "G";
    public static String TYPE_H = "H";
    public static String TYPE_I = "I";
    public static String TYPE_J = "J";
    public static String TYPE_K = "K";
    public static String TYPE_L = "L";
    public static String TYPE_M = "M";
    public static String TYPE_N = "N";
    public static String TYPE_O = "O";
    public static String TYPE_P = "P";
    public static String TYPE_Q = "Q";
    public static String TYPE_R = "R";
    public static String TYPE_S = "S";
    public static String TYPE_T = "T";
    public static String TYPE_U = "U";
    public static String TYPE_V = "V";
    public static String TYPE_W = "W";
    public static String TYPE_X = "X";
    public static String TYPE_Y = "Y";
    public static String TYPE_Z = "Z";


    /**
     * Returns eleven rows of three slots each: a top row, a separator row, eight full letter rows
     * (A-C through V-X) and a last row holding Y, Z and an EMPTY filler. Each slot takes its type,
     * count and drawable from the matching TYPE_ constant, and counts come from one database
     * snapshot taken at the start.
     */
    public static ArrayList<SideMenuVo> getSideMenuList(Context context) {
        // One query serves every slot, so all counts in the returned list come from the same
        // moment; the list is not updated if the data changes later.
        HashMap<String,Integer> countMap = DatabaseHelper.selectDataCount();

        ArrayList<SideMenuVo> list = new ArrayList<>();

        SideMenuVo vo = new SideMenuVo();
        vo.type1 = TYPE_ALL;
        // Each count follows the same pattern: use the map value if the key is present, otherwise
        // 0. For example, a map of {"ALL"=500, "A"=12} gives ALL 500, A 12 and B 0.
        vo.count1 = countMap.containsKey(TYPE_ALL ) ? countMap.get(TYPE_ALL).intValue(): 0;
        vo.icon1 = R.drawable.all;
        vo.type2 = TYPE_BOOKMARK;
        vo.count2 = countMap.containsKey(TYPE_BOOKMARK) ? countMap.get(TYPE_BOOKMARK).intValue() : 0;
        vo.icon2 = R.drawable.bookmark;
        // The TTS slot gets a type and an icon, but count3 is never assigned here, so it keeps
        // whatever value SideMenuVo starts with.
        vo.type3 = TYPE_TTS;
        vo.icon3 = R.drawable.setup;
        list.add(vo);

        // Separator row between the fixed entries and the letter grid; it carries no counts or
        // icons.
        vo = new SideMenuVo();
        // A chained assignment that puts TYPE_SEPARATE into type1, type2 and type3 in one
        // statement.
        vo.type1 
                = vo.type2 
                = vo.type3 = TYPE_SEPARATE;
        list.add(vo);

        // Letter rows begin here. The letters go into slots 1, 2 and 3 in alphabetical order, so
        // row n (counting from 0) holds the letters at positions 3n, 3n+1 and 3n+2.
        vo = new SideMenuVo();
        vo.type1 = TYPE_A;
        vo.count1 = countMap.containsKey(TYPE_A) ? countMap.get(TYPE_A).intValue() : 0;
        vo.icon1 = R.drawable.a;
        vo.type2 = TYPE_B;
        vo.count2 = countMap.containsKey(TYPE_B) ? countMap.get(TYPE_B).intValue() : 0;
        vo.icon2 = R.drawable.b;
        vo.type3 = TYPE_C;
        vo.count3 = countMap.containsKey(TYPE_C) ? countMap.get(TYPE_C).intValue() : 0;
        vo.icon3 = R.drawable.c;
        list.add(vo);

        // Second letter row: D, E, F.
        vo = new SideMenuVo();
        vo.type1 = TYPE_D;
        vo.count1 = countMap.containsKey(TYPE_D) ? countMap.get(TYPE_D).intValue() : 0;
        vo.icon1 = R.drawable.d;
        vo.type2 = TYPE_E;
        vo.count2 = countMap.containsKey(TYPE_E) ? countMap.get(TYPE_E).intValue() : 0;
        vo.icon2 = R.drawable.e;
        vo.type3 = TYPE_F;
        vo.count3 = countMap.containsKey(TYPE_F) ? countMap.get(TYPE_F).intValue() : 0;
        vo.icon3 = R.drawable.f;
        list.add(vo);

        // Third letter row: G, H, I.
        vo = new SideMenuVo();
        vo.type1 = TYPE_G;
        vo.count1 = countMap.containsKey(TYPE_G) ? countMap.get(TYPE_G).intValue() : 0;
        vo.icon1 = R.drawable.g;
        vo.type2 = TYPE_H;
        vo.count2 = countMap.containsKey(TYPE_H) ? countMap.get(TYPE_H).intValue() : 0;
        vo.icon2 = R.drawable.h;
        vo.type3 = TYPE_I;
        vo.count3 = countMap.containsKey(TYPE_I) ? countMap.get(TYPE_I).intValue() : 0;
        vo.icon3 = R.drawable.i;
        list.add(vo);

        // Fourth letter row: J, K, L.
        vo = new SideMenuVo();
        vo.type1 = TYPE_J;
        vo.count1 = countMap.containsKey(TYPE_J) ? countMap.get(TYPE_J).intValue() : 0;
        vo.icon1 = R.drawable.j;
        vo.type2 = TYPE_K;
        vo.count2 = countMap.containsKey(TYPE_K) ? countMap.get(TYPE_K).intValue() : 0;
        vo.icon2 = R.drawable.k;
        vo.type3 = TYPE_L;
        vo.count3 = countMap.containsKey(TYPE_L) ? countMap.get(TYPE_L).intValue() : 0;
        vo.icon3 = R.drawable.l;
        list.add(vo);

        // Fifth letter row: M, N, O.
        vo = new SideMenuVo();
        vo.type1 = TYPE_M;
        vo.count1 = countMap.containsKey(TYPE_M) ? countMap.get(TYPE_M).intValue() : 0;
        vo.icon1 = R.drawable.m;
        vo.type2 = TYPE_N;
        vo.count2 = countMap.containsKey(TYPE_N) ? countMap.get(TYPE_N).intValue() : 0;
        vo.icon2 = R.drawable.n;
        vo.type3 = TYPE_O;
        vo.count3 = countMap.containsKey(TYPE_O) ? countMap.get(TYPE_O).intValue() : 0;
        vo.icon3 = R.drawable.o;
        list.add(vo);

        // Sixth letter row: P, Q, R.
        vo = new SideMenuVo();
        vo.type1 = TYPE_P;
        vo.count1 = countMap.containsKey(TYPE_P) ? countMap.get(TYPE_P).intValue() : 0;
        vo.icon1 = R.drawable.p;
        vo.type2 = TYPE_Q;
        vo.count2 = countMap.containsKey(TYPE_Q) ? countMap.get(TYPE_Q).intValue() : 0;
        vo.icon2 = R.drawable.q;
        vo.type3 = TYPE_R;
        vo.count3 = countMap.containsKey(TYPE_R) ? countMap.get(TYPE_R).intValue() : 0;
        vo.icon3 = R.drawable.r;
        list.add(vo);

        // Seventh letter row: S, T, U.
        vo = new SideMenuVo();
        vo.type1 = TYPE_S;
        vo.count1 = countMap.containsKey(TYPE_S) ? countMap.get(TYPE_S).intValue() : 0;
        vo.icon1 = R.drawable.s;
        vo.type2 = TYPE_T;
        vo.count2 = countMap.containsKey(TYPE_T) ? countMap.get(TYPE_T).intValue() : 0;
        vo.icon2 = R.drawable.t;
        vo.type3 = TYPE_U;
        vo.count3 = countMap.containsKey(TYPE_U) ? countMap.get(TYPE_U).intValue() : 0;
        vo.icon3 = R.drawable.u;
        list.add(vo);

        // Eighth letter row: V, W, X; it completes the 24 letters that divide evenly into triples.
        vo = new SideMenuVo();
        vo.type1 = TYPE_V;
        vo.count1 = countMap.containsKey(TYPE_V) ? countMap.get(TYPE_V).intValue() : 0;
        vo.icon1 = R.drawable.v;
        vo.type2 = TYPE_W;
        vo.count2 = countMap.containsKey(TYPE_W) ? countMap.get(TYPE_W).intValue() : 0;
        vo.icon2 = R.drawable.w;
        vo.type3 = TYPE_X;
        vo.count3 = countMap.containsKey(TYPE_X) ? countMap.get(TYPE_X).intValue() : 0;
        vo.icon3 = R.drawable.x;
        list.add(vo);

        // 26 letters leave two over after eight triples, so the last row holds Y and Z and fills
        // its third slot with an EMPTY entry.
        vo = new SideMenuVo();
        vo.type1 = TYPE_Y;
        vo.count1 = countMap.containsKey(TYPE_Y) ? countMap.get(TYPE_Y).intValue() : 0;
        vo.icon1 = R.drawable.y;
        vo.type2 = TYPE_Z;
        vo.count2 = countMap.containsKey(TYPE_Z) ? countMap.get(TYPE_Z).intValue() : 0;
        vo.icon2 = R.drawable.z;
        // The filler slot gets type EMPTY and an explicit count of 0 but no icon.
        vo.type3 = TYPE_EMPTY;
        vo.count3 = 0;
        list.add(vo);

        // The order of the list is the display order: top row, separator, then the letter rows
        // from A-C to Y-Z.
        return list;
    }


    /**
     * Returns 29 single-entry items in this order: ALL, BOOKMARK, CHATBOT, then A to Z. Every
     * entry carries a type, a name, a count and a drawable. The first three use fixed text labels
     * as names, and each letter entry uses its own type string as its name.
     */
    public static ArrayList<MenuVo> getMenuList(Context context) {
        // This runs a separate query from getSideMenuList, so calling both methods reads the
        // counts twice, and the two results can differ if the data changes in between.
        HashMap<String,Integer> countMap = DatabaseHelper.selectDataCount();

        ArrayList<MenuVo> list = new ArrayList<>();
        
        // The three fixed entries come first, ahead of the letters, so code that works by list
        // position must account for this offset of three: letter A is at index 3.
        MenuVo vo = new MenuVo();
        vo.type = TYPE_ALL;
        vo.name = "전체";
        // Missing keys give 0; with {"ALL"=500} this entry's count is 500.
        vo.count = countMap.containsKey(TYPE_ALL ) ? countMap.get(TYPE_ALL).intValue(): 0;
        vo.icon = R.drawable.all;
        list.add(vo);

        vo = new MenuVo();
        vo.type = TYPE_BOOKMARK;
        vo.name = "즐겨찾기";
        vo.count = countMap.containsKey(TYPE_BOOKMARK ) ? countMap.get(TYPE_BOOKMARK).intValue(): 0;
        vo.icon = R.drawable.bookmark;
        list.add(vo);

        // The chatbot entry never reads the count map; its count is always 0.
        vo = new MenuVo();
        vo.type = TYPE_CHATBOT;
        vo.name = "챗봇";
        vo.count = 0;
        vo.icon = R.drawable.chatbot;
        list.add(vo);

        // From here on, every letter entry follows one pattern: type and name are the same letter
        // string, the count comes from the map or defaults to 0, and the drawable is named after
        // the letter.
        vo = new MenuVo();
        vo.type = TYPE_A;
        vo.name = TYPE_A;
        vo.count = countMap.containsKey(TYPE_A ) ? countMap.get(TYPE_A).intValue(): 0;
        vo.icon = R.drawable.a;
        list.add(vo);

        vo = new MenuVo();
        vo.type = TYPE_B;
        vo.name = TYPE_B;
        vo.count = countMap.containsKey(TYPE_B ) ? countMap.get(TYPE_B).intValue(): 0;
        vo.icon = R.drawable.b;
        list.add(vo);

        vo = new MenuVo();
        vo.type = TYPE_C;
        vo.name = TYPE_C;
        vo.count = countMap.containsKey(TYPE_C ) ? countMap.get(TYPE_C).intValue(): 0;
        vo.icon = R.drawable.c;
        list.add(vo);

        vo = new MenuVo();
        vo.type = TYPE_D;
        vo.name = TYPE_D;
        vo.count = countMap.containsKey(TYPE_D ) ? countMap.get(TYPE_D).intValue(): 0;
        vo.icon = R.drawable.d;
        list.add(vo);

        vo = new MenuVo();
        vo.type = TYPE_E;
        vo.name = TYPE_E;
        vo.count = countMap.containsKey(TYPE_E ) ? countMap.get(TYPE_E).intValue(): 0;
        vo.icon = R.drawable.e;
        list.add(vo);

        vo = new MenuVo();
        vo.type = TYPE_F;
        vo.name = TYPE_F;
        vo.count = countMap.containsKey(TYPE_F ) ? countMap.get(TYPE_F).intValue(): 0;
        vo.icon = R.drawable.f;
        list.add(vo);

        vo = new MenuVo();
        vo.type = TYPE_G;
        vo.name = TYPE_G;
        vo.count = countMap.containsKey(TYPE_G ) ? countMap.get(TYPE_G).intValue(): 0;
        vo.icon = R.drawable.g;
        list.add(vo);

        vo = new MenuVo();
        vo.type = TYPE_H;
        vo.name = TYPE_H;
        vo.count = countMap.containsKey(TYPE_H ) ? countMap.get(TYPE_H).intValue(): 0;
        vo.icon = R.drawable.h;
        list.add(vo);

        vo = new MenuVo();
        vo.type = TYPE_I;
        vo.name = TYPE_I;
        vo.count = countMap.containsKey(TYPE_I) ? countMap.get(TYPE_I).intValue(): 0;
        vo.icon = R.drawable.i;
        list.add(vo);

        vo = new MenuVo();
        vo.type = TYPE_J;
        vo.name = TYPE_J;
        vo.count = countMap.containsKey(TYPE_J) ? countMap.get(TYPE_J).intValue() : 0;
        vo.icon = R.drawable.j;
        list.add(vo);

        vo = new MenuVo();
        vo.type = TYPE_K;
        vo.name = TYPE_K;
        vo.count = countMap.containsKey(TYPE_K) ? countMap.get(TYPE_K).intValue() : 0;
        vo.icon = R.drawable.k;
        list.add(vo);

        vo = new MenuVo();
        vo.type = TYPE_L;
        vo.name = TYPE_L;
        vo.count = countMap.containsKey(TYPE_L) ? countMap.get(TYPE_L).intValue() : 0;
        vo.icon = R.drawable.l;
        list.add(vo);

        vo = new MenuVo();
        vo.type = TYPE_M;
        vo.name = TYPE_M;
        vo.count = countMap.containsKey(TYPE_M) ? countMap.get(TYPE_M).intValue() : 0;
        vo.icon = R.drawable.m;
        list.add(vo);

        vo = new MenuVo();
        vo.type = TYPE_N;
        vo.name = TYPE_N;
        vo.count = countMap.containsKey(TYPE_N) ? countMap.get(TYPE_N).intValue() : 0;
        vo.icon = R.drawable.n;
        list.add(vo);

        vo = new MenuVo();
        vo.type = TYPE_O;
        vo.name = TYPE_O;
        vo.count = countMap.containsKey(TYPE_O) ? countMap.get(TYPE_O).intValue() : 0;
        vo.icon = R.drawable.o;
        list.add(vo);

        vo = new MenuVo();
        vo.type = TYPE_P;
        vo.name = TYPE_P;
        vo.count = countMap.containsKey(TYPE_P) ? countMap.get(TYPE_P).intValue() : 0;
        vo.icon = R.drawable.p;
        list.add(vo);

        vo = new MenuVo();
        vo.type = TYPE_Q;
        vo.name = TYPE_Q;
        vo.count = countMap.containsKey(TYPE_Q) ? countMap.get(TYPE_Q).intValue() : 0;
        vo.icon = R.drawable.q;
        list.add(vo);

        vo = new MenuVo();
        vo.type = TYPE_R;
        vo.name = TYPE_R;
        vo.count = countMap.containsKey(TYPE_R) ? countMap.get(TYPE_R).intValue() : 0;
        vo.icon = R.drawable.r;
        list.add(vo);

        vo = new MenuVo();
        vo.type = TYPE_S;
        vo.name = TYPE_S;
        vo.count = countMap.containsKey(TYPE_S) ? countMap.get(TYPE_S).intValue() : 0;
        vo.icon = R.drawable.s;
        list.add(vo);

        vo = new MenuVo();
        vo.type = TYPE_T;
        vo.name = TYPE_T;
        vo.count = countMap.containsKey(TYPE_T) ? countMap.get(TYPE_T).intValue() : 0;
        vo.icon = R.drawable.t;
        list.add(vo);

        vo = new MenuVo();
        vo.type = TYPE_U;
        vo.name = TYPE_U;
        vo.count = countMap.containsKey(TYPE_U) ? countMap.get(TYPE_U).intValue() : 0;
        vo.icon = R.drawable.u;
        list.add(vo);

        vo = new MenuVo();
        vo.type = TYPE_V;
        vo.name = TYPE_V;
        vo.count = countMap.containsKey(TYPE_V) ? countMap.get(TYPE_V).intValue() : 0;
        vo.icon = R.drawable.v;
        list.add(vo);

        vo = new MenuVo();
        vo.type = TYPE_W;
        vo.name = TYPE_W;
        vo.count = countMap.containsKey(TYPE_W) ? countMap.get(TYPE_W).intValue() : 0;
        vo.icon = R.drawable.w;
        list.add(vo);

        vo = new MenuVo();
        vo.type = TYPE_X;
        vo.name = TYPE_X;
        vo.count = countMap.containsKey(TYPE_X) ? countMap.get(TYPE_X).intValue() : 0;
        vo.icon = R.drawable.x;
        list.add(vo);

        // Second-to-last letter entry; unlike the side menu, no EMPTY filler is added after Z,
        // because this list has no rows to fill.
        vo = new MenuVo();
        vo.type = TYPE_Y;
        vo.name = TYPE_Y;
        vo.count = countMap.containsKey(TYPE_Y) ? countMap.get(TYPE_Y).intValue() : 0;
        vo.icon = R.drawable.y;
        list.add(vo);

        vo = new MenuVo();
        vo.type = TYPE_Z;
        vo.name = TYPE_Z;
        vo.count = countMap.containsKey(TYPE_Z) ? countMap.get(TYPE_Z).intValue() : 0;
        vo.icon = R.drawable.z;
        list.add(vo);

        // With 3 fixed entries and 26 letters, the list always holds 29 items.
        return list;
    }

}

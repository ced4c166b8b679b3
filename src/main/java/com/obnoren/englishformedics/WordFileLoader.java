/*
 * Reads a whole asset text file chosen by level and splits it into rows of ';'-separated fields,
 * which are stored in rows.
 */
package com.obnoren.englishformedics;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

//класс читает текст из файла в ресурсе, разбивает на массив массивов и возвращает ArrayList этих массивов

class WordFileLoader {

    InputStream stream;
    String text;
    ArrayList<String[]> rows = new ArrayList<String[]>();
    Random random;
    int level;
    /**
     * level is assigned before loadWords runs because it picks the file.
     */
    WordFileLoader(Context context, int level) throws IOException {text = ""; this.level = level; rows = loadWords(context);}

    public ArrayList loadWords(Context context) throws IOException {

        AssetManager am = context.getAssets();

        random = new Random();

        // level must be 1 or 2, as only those open a stream.
        if (level == 1) {
            stream = am.open("engmedic.txt");
        }
        else
        if (level == 2) {
           stream = am.open("engmedic2.txt");
        }
            // Decodes the bytes with the platform default charset, which is UTF-8 on Android.
            byte[] buffer = new byte[stream.available()];

            stream.read(buffer);
            stream.close();
            text = new String(buffer);

        ArrayList<String[]> list = new ArrayList<>();

        // split drops trailing empty strings, so a final newline adds no empty row; 'q;a;!b;c;d'
        // gives five fields.
        String[] splittedTextLines = text.split("\n");

        for (int i = 0; i < splittedTextLines.length; i++) {
            list.add(splittedTextLines[i].split(";"));

        }
        return list;
    }
}

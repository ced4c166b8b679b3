/*
 * Loads one of two bundled asset word lists, chosen by level, and keeps it in memory as rows of
 * fields. The constructor stores the level before calling loadRows, because loadRows uses it to
 * pick which file to open.
 */
package com.obnoren.englishformedics;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

class AssetRowLoader {

    ArrayList<String[]> rows = new ArrayList<String[]>();
    InputStream stream;
    Random random;

    int level;

    AssetRowLoader(Context context, int listLevel) throws IOException {

        level = listLevel;

        rows = loadRows(context);
    }

    String text = "";

    // Reads the asset file for the current level and splits it into lines of ';'-separated fields.
    public ArrayList loadRows(Context context) throws IOException {

        AssetManager assetManager = context.getAssets();

        random = new Random();

        if(level ==1){

            stream = assetManager.open("engmedic.txt");
        }
        else if(level ==2) {

            stream = assetManager.open("engmedic2.txt");
        }

        int size = stream.available();
        byte[] buffer = new byte[size];
        stream.read(buffer);
        stream.close();
        // Decodes the bytes with the platform default charset.
        text = new String(buffer);
        ArrayList<String[]> result = new ArrayList<String[]>();
        // split drops trailing empty strings, so a final newline adds no empty row.
        String[] split_by_line = text.split("\n");
        for(int Idx = 0 ; Idx < split_by_line.length ; Idx++ ){
            // A line such as a;b;c becomes the three-element array {a, b, c}; trailing empty
            // fields are also dropped.
            result.add( split_by_line[Idx].split(";") );
        }
        return result;
    }
}

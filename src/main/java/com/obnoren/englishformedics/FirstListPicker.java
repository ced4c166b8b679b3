/*
 * Returns a random row from the level-1 word list, which a WordFileLoader loads once in the
 * constructor.
 */
package com.obnoren.englishformedics;

import android.content.Context;

import java.io.IOException;
import java.util.Random;

class FirstListPicker {

    WordFileLoader loader;
    Random random;

    FirstListPicker(Context context) throws IOException {
        loader = new WordFileLoader(context, 1);
        random = new Random();
    }


    String[] pickRandomRow() {

        // nextInt requires a positive bound, so an empty row list makes this throw.
        int randomIdx = random.nextInt(loader.rows.size());
        return loader.rows.get(randomIdx);

    }


}

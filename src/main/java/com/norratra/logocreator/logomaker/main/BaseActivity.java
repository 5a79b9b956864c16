/*
 * Base activity that runs an AppInitializer on each new instance during onCreate, after the
 * framework's own setup, and holds one static font list shared by all subclasses.
 */
package com.norratra.logocreator.logomaker.main;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.fonts.FontList;
import com.norratra.logocreator.logomodul.AppInitializer;

import java.util.ArrayList;

public class BaseActivity extends AppCompatActivity {

    public static ArrayList<FontList> sharedItems;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AppInitializer(this);

    }
}

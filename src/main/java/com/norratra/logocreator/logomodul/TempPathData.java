/*
 * Holds one static, mutable list that every caller in the process shares.
 */
package com.norratra.logocreator.logomodul;

import java.util.ArrayList;

/**
 * Paths of temporary images shared between screens.
 */
public class TempPathData {

    public static ArrayList<String> items = new ArrayList<>();
}

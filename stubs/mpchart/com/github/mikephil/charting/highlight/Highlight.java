// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): a selected value. The stand-in charts draw no
// highlight, so it holds nothing.
package com.github.mikephil.charting.highlight;

public class Highlight {
}

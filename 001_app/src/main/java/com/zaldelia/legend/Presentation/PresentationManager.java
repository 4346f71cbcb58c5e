package com.zaldelia.legend.Presentation;

import java.util.ArrayList;

import presentation.MapData;

/**
 * The values the maps can show, as LegendManager.load reads them from the asset legend_colorsets.xml: the
 * plain ones and the advanced ones, which the value dialog lists under advancedTitle.
 */
public final class PresentationManager {
    public static PresentationManager instance;
    public final ArrayList<MapData> presentations = new ArrayList<>();
    public final ArrayList<MapData> advancedPresentations = new ArrayList<>();
    public String advancedTitle;
}

package com.mivorio.dev660523.app791842;

/** Stand-in for the ad service's settings: the placements that the app asks for. */
public final class AdSettings {
    public enum Placement {
        CONTENT
    }
}

package com.prirono.voicetranslatoryoruba;

// GENERATED FILE - DO NOT MODIFY!
public final class Manifest {
    /**
     * Custom permission name built from the package name. This file is generated, so edits here
     * are overwritten.
     */
    public static final class permission {
        public static final String C2D_MESSAGE="com.prirono.voicetranslatoryoruba.permission.C2D_MESSAGE";
    }
}

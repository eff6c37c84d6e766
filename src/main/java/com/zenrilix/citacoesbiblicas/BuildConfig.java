package com.zenrilix.citacoesbiblicas;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}

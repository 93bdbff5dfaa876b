package xyz.bribeto.note;

public final class BuildConfig {
}

/*
 * Mutable holder whose three string fields stay null until assigned.
 */
package models;

/**
 * One transaction row: a title, a value and a subtitle, each shown as text.
 */
public final class RankItem {
    public String title;
    public String value;
    public String subtitle;
}

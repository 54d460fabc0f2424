/*
 * Mutable holder for one quest's shown texts, reward and progress count.
 */
package com.melbebex.emojirpg;

public class QuestState {
    public Command quest;
    public String title;
    public String description;
    public String objective;
    public String reward;
    public int progress;
}

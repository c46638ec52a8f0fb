/*
 * Holds one step of a step-by-step guide: where it stands, how many steps there are, and a title,
 * subtitle and full description, all kept as plain mutable fields behind getters and setters.
 */
package com.privotix.android.library.model;

import java.io.Serializable;

/**
 * Being Serializable lets a step be stored or passed as a whole, so any field added here must be
 * serializable too.
 */
public class GuiadoStepByStep implements Serializable {

    private int paso;
    private int total;
    private String title;
    private String subtitle;
    private String fullDescription;

    /**
     * No checks are made, so paso may be zero or exceed total, and any text may be null.
     */
    public GuiadoStepByStep(final int paso, final int total, final String title,
                            final String subtitle, final String fullDescription) {

        this.paso=paso;
        this.total=total;
        this.title=title;
        this.subtitle=subtitle;
        this.fullDescription=fullDescription;
    }

    public int getPaso() {
        return paso;
    }

    public void setPaso(final int paso) {
        this.paso = paso;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(final String subtitle) {
        this.subtitle = subtitle;
    }

    public String getFullDescription() {
        return fullDescription;
    }

    public void setFullDescription(final String fullDescription) {
        this.fullDescription = fullDescription;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(final int total) {
        this.total = total;
    }
}

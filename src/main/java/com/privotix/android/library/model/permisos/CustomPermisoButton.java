/*
 * Bundles what one permission-keyed button needs: its permission key, label text, drawable
 * resource id and the ImageView it is shown in, with setters to change any of them after
 * construction.
 */
package com.privotix.android.library.model.permisos;

import android.widget.ImageView;

import java.io.Serializable;

public class CustomPermisoButton implements Serializable {

    /**
     * Every factory in CustomPermisoButtonUtil passes null here, so this stays null until
     * setButton is called.
     */
    private ImageView button;
    /**
     * Dotted key such as pocket.sitio.nuevo.btnGuardar.
     */
    private String permiso;
    private String text;
    private int imageResource;

    public CustomPermisoButton(final ImageView button, final String permiso, final String text, final int imageResource) {
        this.button = button;
        this.permiso = permiso;
        this.text = text;
        this.imageResource = imageResource;
    }

    public ImageView getButton() {
        return button;
    }

    public void setButton(final ImageView button) {
        this.button = button;
    }

    public String getPermiso() {
        return permiso;
    }

    public void setPermiso(final String permiso) {
        this.permiso = permiso;
    }

    public String getText() {
        return text;
    }

    public void setText(final String text) {
        this.text = text;
    }

    public int getImageResource() {
        return imageResource;
    }

    public void setImageResource(final int imageResource) {
        this.imageResource = imageResource;
    }
}

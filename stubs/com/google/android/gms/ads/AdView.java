/*
 * Stand-in del servicio de anuncios de Google (com.google.android.gms.ads): no es el SDK real.
 * Solo ocupa su sitio en los layouts y no carga ni muestra anuncios.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * @class AdView
 * @description Banner de publicidad vacío que los layouts inflan.
 * @extends View
 */
public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @description No carga nada: no hay servicio de anuncios
     * @param adRequest
     * AdRequest
     */
    public void loadAd(AdRequest adRequest) {
    }
}

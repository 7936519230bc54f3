/*
 * Stand-in del servicio de anuncios de Google (com.google.android.gms.ads): no es el SDK real.
 * Una petición de anuncio vacía.
 */
package com.google.android.gms.ads;

/**
 * @class AdRequest
 * @description Petición de anuncio que AdView.loadAd recibe.
 */
public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

/*
 * Binds the generic database helper to the ClientsReleases model, so every inherited operation
 * targets that table.
 */
package br.com.milanor.caronapp_android.repository;

import android.content.Context;

import br.com.milanor.caronapp_android.model.ClientsReleases;

public class ClientsReleasesHelper extends DatabaseHelper<ClientsReleases> {

    public ClientsReleasesHelper(Context context) {
        super(context, ClientsReleases.class);
    }

}

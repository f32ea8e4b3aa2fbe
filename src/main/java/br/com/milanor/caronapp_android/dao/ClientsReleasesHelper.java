/*
 * Data access for release records, with only the generic operations inherited from DatabaseHelper.
 */
package br.com.milanor.caronapp_android.dao;

import android.content.Context;

import br.com.milanor.caronapp_android.model.ClientsReleases;
import br.com.milanor.caronapp_android.repository.DatabaseHelper;

public class ClientsReleasesHelper extends DatabaseHelper<ClientsReleases> {

    public ClientsReleasesHelper(Context context){
        super(context, ClientsReleases.class);
    }

}

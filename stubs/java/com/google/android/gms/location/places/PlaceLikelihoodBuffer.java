// Stand-in for the old Places API (com.google.android.gms.location.places): not the real library.
// The likely current places of one getCurrentPlace call, most likely first, with the call's status.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Releasable;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class PlaceLikelihoodBuffer implements Result, Releasable, Iterable<PlaceLikelihood> {

    private final Status status;
    private List<PlaceLikelihood> likelihoods;

    PlaceLikelihoodBuffer(Status status, List<? extends PlaceLikelihood> likelihoods) {
        this.status = status;
        this.likelihoods = new ArrayList<PlaceLikelihood>(likelihoods);
    }

    @Override
    public Status getStatus() {
        return status;
    }

    public int getCount() {
        return likelihoods.size();
    }

    public PlaceLikelihood get(int position) {
        return likelihoods.get(position);
    }

    @Override
    public Iterator<PlaceLikelihood> iterator() {
        return Collections.unmodifiableList(likelihoods).iterator();
    }

    @Override
    public void release() {
        likelihoods = Collections.emptyList();
    }
}

/*
 * Gives the client details presenter a new ClientDetailsView$$State on each getViewState call, to
 * carry its commands to the view.
 */
package com.fenteno.web.ui.details.presenters;

import com.fenteno.web.ui.details.views.ClientDetailsView$$State;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class ClientDetailsPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new ClientDetailsView$$State();
    }
}

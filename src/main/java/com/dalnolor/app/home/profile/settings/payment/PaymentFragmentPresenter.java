/*
 * Loads the customer's saved cards and deletes a card through the API controller, showing a
 * progress indicator around each request. Results go either to the attached view or to the
 * progress and error display. Requests are collected in a container made in attachView and handed
 * to RxUtil.unSubscribe in detachView, so both calls depend on the view being attached. Responses
 * are sorted by status: success updates the view, 400 shows the server's first error description,
 * and 404 or 500 shows a generic internal error.
 */
package com.dalnolor.app.home.profile.settings.payment;

import com.dalnolor.app.api.ApiManager;
import com.dalnolor.app.api.RequestApiController;
import com.dalnolor.app.api.models.error.ErrorBody;
import com.dalnolor.app.api.models.responses.CustomerResponse;
import com.dalnolor.app.app.BasePresenter;
import com.dalnolor.app.app.ISVProgress;
import com.dalnolor.app.helpers.RxUtil;
import com.google.gson.JsonObject;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import retrofit2.Response;

import timber.log.Timber;

public class PaymentFragmentPresenter extends BasePresenter<IPaymentFragment> {

	private ISVProgress iSVProgress;
	private CompositeDisposable subscription;

	PaymentFragmentPresenter(ISVProgress iSVProgress) {
		this.iSVProgress = iSVProgress;
	}

	@Override
	public void attachView(IPaymentFragment mvpView) {
		super.attachView(mvpView);
		// A fresh container is made on each attach because the previous one was given up on
		// detach; attaching also starts a new card fetch.
		subscription = new CompositeDisposable();
		getCardList();
	}

	@Override
	public void detachView() {
		super.detachView();
		RxUtil.unSubscribe(subscription);
	}

	private void getCardList() {
		iSVProgress.showSVProgress();
		subscription.add(RequestApiController.get().getStripeCustomer().subscribeWith(new DisposableObserver<Response<CustomerResponse>>() {
			@Override
			public void onComplete() {
				Timber.i("Completed");
			}

			@Override
			public void onError(Throwable e) {
				e.printStackTrace();
				// A network failure only hides the progress indicator, and the list stays as it
				// was.
				iSVProgress.hidePSVProgress();
			}

			@Override
			public void onNext(Response<CustomerResponse> response) {
				iSVProgress.hidePSVProgress();
				if (response.isSuccessful()) {
					// update list of cards
					CustomerResponse customerResponse = response.body();
					if (customerResponse != null && customerResponse.mData != null) {
						getMvpView().setupCardList(customerResponse.mData.mCustomerStripe.mSources.stripeCardList);
					}
				} else if (response.code() == 400) {
					ErrorBody body = ApiManager.parseError(response.errorBody());
					if (body != null) {
						iSVProgress.showPSVPError(body.getMError().get(0).mErrordesc);
					} else {
						Timber.e("ERROR");
					}
				} else if (response.code() == 404 || response.code() == 500) {
					iSVProgress.showPSVPErrorInternal();
				}
			}
		}));
	}

	void deleteCard(final String cardId, final int itemPosition) {
		iSVProgress.showSVProgress();
		subscription.add(RequestApiController.get().deleteCard(cardId).subscribeWith(new DisposableObserver<Response<JsonObject>>() {
			@Override
			public void onComplete() {
				Timber.i("Completed");
			}

			@Override
			public void onError(Throwable e) {
				e.printStackTrace();
				iSVProgress.hidePSVProgress();
			}

			@Override
			public void onNext(Response<JsonObject> response) {
				iSVProgress.hidePSVProgress();
				if (response.isSuccessful()) {
					// remove the deleted card from the list
					iSVProgress.showSuccess();
					// The position is the one captured when delete was tapped.
					getMvpView().deleteCardItem(itemPosition);
				} else if (response.code() == 400) {
					ErrorBody errorBody = ApiManager.parseError(response.errorBody());
					if (errorBody != null) {
						iSVProgress.showPSVPError(errorBody.getMError().get(0).mErrordesc);
					} else {
						Timber.e("ERROR");
					}
				} else if (response.code() == 404 || response.code() == 500) {
					iSVProgress.showPSVPErrorInternal();
				}
			}
		}));
	}
}

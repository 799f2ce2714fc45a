package com.syrarel.chankelibrary.net;

import com.syrarel.chankelibrary.model.BaseModel;

/** Fire-and-forget: the answer, good or bad, is ignored and nothing is shown. */
public class SilentResponseListener extends BaseResponseListener<String> {

    public SilentResponseListener() {
    }

    @Override
    protected void processSuccess(String responseText) {
    }

    @Override
    protected void processFailure(BaseModel model) {
    }

    @Override
    protected void processError(Exception error) {
    }
}

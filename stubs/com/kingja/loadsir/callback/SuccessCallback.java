// Stand-in for LoadSir (com.kingja.loadsir): the state in which the registered view itself shows
// (what LoadService.getCurrentCallback() answers after showSuccess()).
package com.kingja.loadsir.callback;

public class SuccessCallback extends Callback {

    @Override
    protected int onCreateView() {
        return 0;
    }
}

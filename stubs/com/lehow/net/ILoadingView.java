// Stand-in for com.lehow.net.ILoadingView (the maker's network module): a screen that shows and
// hides a loading indicator while a request runs.
package com.lehow.net;

public interface ILoadingView {
    void show();

    void dismiss();
}

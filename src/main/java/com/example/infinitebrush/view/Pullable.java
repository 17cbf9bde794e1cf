package com.example.infinitebrush.view;

/**
 * The content of a PullToRefreshLayout says when it can be pulled: down at its top, up at its end.
 */
public interface Pullable {
    boolean canPullDown();

    boolean canPullUp();
}

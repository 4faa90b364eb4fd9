package com.ixretix.uevideo.fastscroll;

/**
 * Provides a way to represent the current state of your ViewFlow.
 *
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

    /**
     * Binds the indicator to the flow it reflects.
     */
    void setViewFlow(ViewFlow view);


    /**
     * Forwards scroll offsets as new and previous horizontal and vertical positions.
     */
    void onScrolled(int h, int v, int oldh, int oldv);
}

package com.cytavo.official.ui;

/** A screen with a slide-up details panel that its fragments can open and close. */
public interface SlideDetailsController {

    void openDetails(boolean animate);

    void closeDetails(boolean animate);
}

/*
 * Reuses the homework web fragment for the exercise tab; newInstance only points it at the
 * practice list page through setUrl.
 */
package com.ixnevel.exercise.ui;

import com.ixnevel.h5.ui.HomeWorkFragment;
import com.ixnevel.h5.util.H5UrlBuilder;

/**
 * The exercise tab: the homework web list on its practice page.
 */
public class ExerciseFragment extends HomeWorkFragment {

    /**
     * Use this factory, because a fragment made with the plain constructor gets no URL here.
     */
    public static ExerciseFragment newInstance() {
        ExerciseFragment fragment = new ExerciseFragment();
        fragment.setUrl(H5UrlBuilder.buildPracticeUrl());
        return fragment;
    }
}

package com.quarivan.totalhospital;

import androidx.fragment.app.Fragment;

/** A fragment that names itself and may take the Back press before its activity does. */
public abstract class BackHandledFragment extends Fragment {

    public abstract String getTagText();

    /** True when the fragment handled Back itself. */
    public abstract boolean onBackPressed();
}

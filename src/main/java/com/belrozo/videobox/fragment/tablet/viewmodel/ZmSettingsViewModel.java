/*
 * Holds a selected option and three boolean flags as LiveData that settings screens can observe.
 * The getters return the mutable holders themselves, so callers can both observe them and set them
 * directly. setValue is LiveData's main-thread setter, so the setters and toggles must run on the
 * main thread.
 */
package com.belrozo.videobox.fragment.tablet.viewmodel;

import androidx.lifecycle.MutableLiveData;

import us.zoom.core.lifecycle.viewmodel.ZmBaseViewModel;

public class ZmSettingsViewModel extends ZmBaseViewModel {

    private final MutableLiveData<Integer> selectedOption = new MutableLiveData<>();

    private final MutableLiveData<Boolean> firstFlag = new MutableLiveData<>();
    private final MutableLiveData<Boolean> secondFlag = new MutableLiveData<>();
    private final MutableLiveData<Boolean> thirdFlag = new MutableLiveData<>();

    @Override
    protected String getTag() {
        return "ZmSettingsViewModel";
    }

    public void setSelectedOption(int option) {
        selectedOption.setValue(option);
    }

    public MutableLiveData<Boolean> getFirstFlag() {
        return firstFlag;
    }

    public MutableLiveData<Boolean> getSecondFlag() {
        return secondFlag;
    }

    public MutableLiveData<Integer> getSelectedOption() {
        return selectedOption;
    }

    public MutableLiveData<Boolean> getThirdFlag() {
        return thirdFlag;
    }

    /**
     * An unset flag counts as true here. The first toggle of a null value stores false, and each
     * later call inverts the value: null, then false, then true.
     */
    public void toggleFirstFlag() {
        Boolean value = firstFlag.getValue();
        if (value == null) {
            firstFlag.setValue(false);
        } else {
            firstFlag.setValue(!value);
        }
    }

    /**
     * Uses the same rule as the first flag: null becomes false, and a set value is inverted.
     */
    public void toggleSecondFlag() {
        Boolean value = secondFlag.getValue();
        if (value == null) {
            secondFlag.setValue(false);
        } else {
            secondFlag.setValue(!value);
        }
    }

    /**
     * Uses the same rule as the other toggles: null becomes false, and a set value is inverted.
     */
    public void toggleThirdFlag() {
        Boolean value = thirdFlag.getValue();
        if (value == null) {
            thirdFlag.setValue(false);
        } else {
            thirdFlag.setValue(!value);
        }
    }
}

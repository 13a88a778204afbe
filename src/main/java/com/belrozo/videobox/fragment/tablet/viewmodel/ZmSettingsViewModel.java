package com.belrozo.videobox.fragment.tablet.viewmodel;

import androidx.lifecycle.a0_2;

import us.zoom.core.lifecycle.viewmodel.ZmBaseViewModel;

/**
 * Holds the settings screen's selected option and three flags for observers.
 */
public class ZmSettingsViewModel extends ZmBaseViewModel {

    private final a0_2<Integer> selectedOption = new a0_2<>();

    private final a0_2<Boolean> firstFlag = new a0_2<>();
    private final a0_2<Boolean> secondFlag = new a0_2<>();
    private final a0_2<Boolean> thirdFlag = new a0_2<>();

    @Override
    protected String getTag() {
        return "ZmSettingsViewModel";
    }

    /**
     * No range check is done; any int is stored.
     */
    public void setSelectedOption(int option) {
        selectedOption.setValue(option);
    }

    public a0_2<Boolean> getFirstFlag() {
        return firstFlag;
    }

    public a0_2<Boolean> getSecondFlag() {
        return secondFlag;
    }

    public a0_2<Integer> getSelectedOption() {
        return selectedOption;
    }

    public a0_2<Boolean> getThirdFlag() {
        return thirdFlag;
    }

    /**
     * An unset flag counts as on: the first toggle stores false, and later toggles flip it. The
     * other two flags follow the same rule.
     */
    public void toggleFirstFlag() {
        Boolean value = firstFlag.getValue();
        if (value == null) {
            firstFlag.setValue(false);
        } else {
            firstFlag.setValue(!value);
        }
    }

    public void toggleSecondFlag() {
        Boolean value = secondFlag.getValue();
        if (value == null) {
            secondFlag.setValue(false);
        } else {
            secondFlag.setValue(!value);
        }
    }

    public void toggleThirdFlag() {
        Boolean value = thirdFlag.getValue();
        if (value == null) {
            thirdFlag.setValue(false);
        } else {
            thirdFlag.setValue(!value);
        }
    }
}

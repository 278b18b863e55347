/*
 * View contract through which a presenter delivers river basic-info lines.
 */
package com.welnefen.hzz.user.fragment;

import java.util.List;

public interface IRiverBasicInfoFragment {

    void showBasicInfo(List<String> list);

}

package com.mm.ondoctor.version_1.delegate;

import com.mm.ondoctor.version_1.vos.PatientListVO;

import java.util.List;

/**
 * Java so that implementers may override onTapChatHistory with either List or MutableList.
 */
public interface PatientListDelegate {

    void onTopAdd();

    void onTopMark(PatientListVO data);

    void onTapChat();

    void onTapChatHistory(List<PatientListVO> data, int position);
}

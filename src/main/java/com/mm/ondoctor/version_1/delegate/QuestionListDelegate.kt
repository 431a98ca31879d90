package com.mm.ondoctor.version_1.delegate

/**
 * Handed to QuestionListRVAdapter for its rows; it declares no callbacks yet.
 */
interface QuestionListDelegate

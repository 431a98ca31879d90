package com.mm.ondoctor.version_2.fragments

import androidx.fragment.app.Fragment

/** Forward shell (temporary, see README): the private doctor tab fragment's name only; replaced in I07. */
class DoctorCategoryListFragment : Fragment()

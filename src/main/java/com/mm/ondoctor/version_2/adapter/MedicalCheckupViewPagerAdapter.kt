package com.mm.ondoctor.version_2.adapter

/**
 * MedicalCheckupFormActivity's tabs are the referral tabs of CheckListActivity: upcoming, then past
 * (the page that shows the details button).
 */
typealias MedicalCheckupViewPagerAdapter = InstructionViewPagerAdapter

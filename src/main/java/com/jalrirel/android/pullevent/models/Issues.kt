package com.jalrirel.android.pullevent.models

import unnamed.IssueComparator

/** The issues of one certainty, the most severe first, then by module. */
@Suppress("UNCHECKED_CAST")
fun List<Issue>.getByCertainty(certainty: Issue.Certainty): List<Issue> =
    filter { it.certainty == certainty }
        .sortedWith((IssueComparator<Issue>(1).reversed()).thenComparing(IssueComparator<Issue>(2)))

package com.gallabex.muban.page1

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
/**
 * Shared top-level flag, rewritten from SharePayed on every theme click.
 */
var payed=false

package com.ralteno.mapstr.data

package com.jalsalix.adapt

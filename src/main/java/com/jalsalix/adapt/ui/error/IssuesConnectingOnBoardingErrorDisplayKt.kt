package com.jalsalix.adapt.ui.error

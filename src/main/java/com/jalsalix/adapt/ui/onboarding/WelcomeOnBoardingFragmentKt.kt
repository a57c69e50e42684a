package com.jalsalix.adapt.ui.onboarding

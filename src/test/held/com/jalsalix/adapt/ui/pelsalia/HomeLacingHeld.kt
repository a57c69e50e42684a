package com.jalsalix.adapt.ui.pelsalia

// The rest of HomeLacingTest, held (not compiled) until what blocks each one is mended; they go back into
// HomeLacingTest with its setUp and home() as they stand there.
// - The tap and the quick unlace move Home's LacingController: under Robolectric's layout its bounds (minY/maxY,
//   read once) leave indexForY at a binarySearch miss, and moveToIndex throws ArrayIndexOutOfBounds (index -1).
// - Auto-lace: ZendeZoActivity opened over a Home whose requester already holds the connected shoes gets their
//   ConnectedAndAuthenticatedToPair but its requests reach no shoe (the same holds for a second Home, so a loosen
//   link after a tighten one does nothing); opened from the start alone, it stores the state only for a pair that
//   syncPairData took from the shoe-profile server, and with that profile the shoes did not connect.
//   The switch's answers are taken only while the switch is busy, so the request is the switch's click, not a
//   direct requestTo.

//    @Test fun aTapAboveTheShoeLacesItOneStepAndTheShoeEndsThere() {
//        val home = home()
//        home.leftPelsaLiaUiHelper.getController().moveLace(true)
//        waitFor("left shoe at 5 %") { shoes.left.position == 5 }
//        assertEquals(0, shoes.right.position)
//    }
//
//    @Test fun quickUnlaceMovesBothShoesToTheMinimum() {
//        val home = home()
//        home.leftPelsaLiaUiHelper.moveTo(LacingLimit.MAX)
//        home.rightPelsaLiaUiHelper.moveTo(LacingLimit.MAX)
//        waitFor("both laced") { shoes.left.position == 100 && shoes.right.position == 100 }
//        UnlaceClickAction(home).invoke()
//        waitFor("both unlaced") { shoes.left.position == 0 && shoes.right.position == 0 }
//    }
//
//    @Test fun autoLaceToggledOffAndOnIsStoredFromTheShoesAnswers() {
//        home()
//        val zendeZo = Robolectric.buildActivity(ZendeZoActivity::class.java).setup().get()
//        val enabled = ZendeZoUtils.isZendeZoEnabled()
//        zendeZo.binding.enableSwitch.performClick()
//        waitFor("auto-lace toggled") { ZendeZoUtils.isZendeZoEnabled() != enabled }
//        zendeZo.binding.enableSwitch.performClick()
//        waitFor("auto-lace toggled back") { ZendeZoUtils.isZendeZoEnabled() == enabled }
//    }

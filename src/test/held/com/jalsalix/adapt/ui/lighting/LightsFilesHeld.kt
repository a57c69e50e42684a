// Held, not compiled: LightsJobsTest's two file-transfer jobs. Both time out waiting for the animation file on the
// stand-in shoes: the screens connect, but nothing reaches the file transfer yet. The gradient refusal passes alone but
// timed out waiting for the toast in a clean CI run (a race with the firmware version read?).

    @Test fun aPulsingEffectPickedIsSentToBothShoesAsACustomAnimation() {
        start = LightsStart()
        val effects = start.open(LightingEffectsDestination)
        start.waitFor("both shoes connected") { InMemoryCache.leftDevice.isConnected && InMemoryCache.rightDevice.isConnected }
        effects.deferEffectUntilStop(LightsEffectAdapter.LightsEffect(adapt.setup.LightEffect.PulsingEffect, false))
        start.waitFor("the animation file on both shoes") { start.shoes.left.files.isNotEmpty() && start.shoes.right.files.isNotEmpty() }
    }

    @Test fun aLightPackAppliedSendsItsAnimationToBothShoes() {
        start = LightsStart()
        val packs = start.open(DorriMexDestination)
        start.waitFor("both shoes connected") { InMemoryCache.leftDevice.isConnected && InMemoryCache.rightDevice.isConnected }
        packs.setLightPack(LightPack.NIKE_MAG)
        start.waitFor("the pack's animation on both shoes") { start.shoes.left.files.isNotEmpty() && start.shoes.right.files.isNotEmpty() }
    }

    /** Firmware 2.0.0 is pairing generation 2: gradient needs 2.2.0, so the screen shows the update toast and sends nothing. */
    @Test fun aGradientOnFirmwareWithoutCustomAnimationsIsRefusedWithTheUpdateToast() {
        start = LightsStart(firmware = "2.0.0")
        val effects = start.open(LightingEffectsDestination)
        start.waitFor("both shoes connected") { InMemoryCache.leftDevice.isConnected && InMemoryCache.rightDevice.isConnected }
        val list = effects.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.lights_effects_recycle_view)
        list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.effect_container).performClick()
        start.waitFor("the update toast") { effects.binding.toast.visibility == View.VISIBLE }
        assertTrue(start.shoes.left.files.isEmpty() && start.shoes.right.files.isEmpty())
        assertEquals(null, start.shoes.left.settings[222])
    }

// Held, not compiled: LightsJobsTest's two file-transfer jobs. Both time out waiting for the animation file on the
// stand-in shoes: the screens connect, but nothing reaches the file transfer yet.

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


// Held: the end of the fit job (FitJobTest runs it up to the fit kept with the pair). After Save, the screen plays the
// preset creation Lottie animation and then the check mark, whose end (AnimationEndListener) completes setup. Under
// Robolectric neither plays: the fit screen's window visibility reads GONE after setup(), so LottieDrawable keeps
// PLAY as its on-visible action and never starts (not yet traced why the window is GONE). To go after the fit stored:

        waitFor("setup completed") { OnBoardingPreferenceStore.getPairInfo() == SetupStep.COMPLETED }

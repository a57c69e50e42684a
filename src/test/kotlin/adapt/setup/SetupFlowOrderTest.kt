package adapt.setup

import org.junit.Assert.assertEquals
import org.junit.Test

/** A setup flow orders the pairing steps by how far they stand from its first step. */
class SetupFlowOrderTest {

    @Test fun pairingStepsOrderByTheirDistanceFromMyShoes() {
        val flow = FullSetupFlow()
        flow.currentStep = SetupStep.PAIR_SECOND_SHOE
        assertEquals(-3, flow.order())
        flow.currentStep = SetupStep.COMPLETED
        assertEquals(-7, flow.order())
        flow.currentStep = SetupStep.PUT_SHOES_ON
        assertEquals(0, flow.order())
    }
}

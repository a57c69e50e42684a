/*
 * Collects options in the order they are added and hands them to the factory on build.
 */
package persistence.datastore

import persistence.DataStore

class StoreBuilder<Store : DataStore>(
    private val factory: (List<DataStore.Option>) -> Store
) : DataStore.Builder<Store> {
    private val options: MutableList<DataStore.Option> = emptyList<DataStore.Option>().toMutableList()

    override fun build(): Store = factory(options)

    override fun addOption(option: DataStore.Option) {
        // Duplicates are kept as separate entries.
        options.add(option)
    }
}

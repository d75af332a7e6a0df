package com.lorrovia.sdk.ubform.di

/**
 * Makes one instance of [T] on first request and hands the same one out afterwards. The factory
 * runs with the component that asked, so it can look up the other dependencies.
 */
class Provider<T>(private val factory: Component.() -> T) {

    private var instance: T? = null

    fun get(component: Component): T = instance ?: component.factory().also { instance = it }
}

/**
 * A set of providers, keyed by the class they provide.
 */
class Module {
    val providers: MutableMap<Class<*>, Provider<*>> = HashMap()
}

fun module(block: Module.() -> Unit): Module = Module().apply(block)

/**
 * Looks a dependency up in its own modules first, in list order, then in its parent.
 */
class Component(private val modules: List<Module>, private val parent: Component? = null) {

    fun <T> get(type: Class<T>): T {
        val provider = modules.firstNotNullOfOrNull { it.providers[type] }
            ?: return parent?.get(type) ?: throw IllegalStateException("No provider for ${type.name}")
        @Suppress("UNCHECKED_CAST")
        return (provider as Provider<T>).get(this)
    }
}

/**
 * Anything that injects its dependencies from a component.
 */
interface HasComponent {
    var component: Component
}

/**
 * Lazy, so the lookup uses the component as it is at first use.
 */
inline fun <reified T> HasComponent.inject(): Lazy<T> = lazy { component.get(T::class.java) }

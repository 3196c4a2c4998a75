package com.vallatia.lyricon.hyper.root.island.presentation

/** Why the module's slots are reconciled with a host: SystemUI bound it, updated it, or it re-attached. */
enum class IslandReconcileReason { BIND, UPDATE, ATTACH }

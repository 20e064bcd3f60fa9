package config

/** The analytics set-up the registry runs with; the app uses DEFAULT. */
enum class Configs { DEFAULT }

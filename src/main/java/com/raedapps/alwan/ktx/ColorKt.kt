package com.raedapps.alwan.ktx
